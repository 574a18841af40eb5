CREATE TABLE selectTable (idx INTEGER, tiMu TEXT, xuanA TEXT, xuanB TEXT, xuanC TEXT, xuanD TEXT, daAn TEXT, jieXi TEXT, class INTEGER, id INTEGER, isWrong INTEGER DEFAULT 0);
CREATE TABLE oprator (class INTEGER, id INTEGER, content TEXT, dajx TEXT);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (1, '以下叙述中正确的是', 'C程序的基本组成单位是语句', 'C程序中的每一行只能写一条语句', '简单C语句必须以分号结束', 'C语句必须在一行内写完', 'C', '简单语句以分号作为结束标志；一行可以写多条语句，一条语句也可以分多行书写；C程序的基本组成单位是函数。', 1, 1);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (2, '有以下程序
#include <stdio.h>
main()
{ int a=10, b=3;
  printf("%d,%d\n", a/b, a%b);
}
程序运行后的输出结果是', '3,1', '3.3,1', '3,3', '1,3', 'A', '两个整数相除结果为整数，10/3的值为3；%是求余运算，10%3的值为1。', 1, 2);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (3, '以下选项中，合法的C语言标识符是', '2abc', '_sum', 'int', 'a-b', 'B', '标识符由字母、数字和下划线组成，且第一个字符不能是数字；关键字int不能用作标识符。', 1, 3);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (4, '有以下程序
#include <stdio.h>
main()
{ char c=''A'';
  printf("%c\n", c+2);
}
程序运行后的输出结果是', 'A', 'C', '67', '65', 'B', '字符''A''的ASCII码为65，c+2的值为67，按%c格式输出为字符C。', 1, 4);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (5, '若有定义 int a[5]={1,2,3,4,5}; 则元素a[2]的值是', '1', '2', '3', '4', 'C', '数组下标从0开始，a[2]是第3个元素，值为3。', 1, 5);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (6, '结构化程序设计所规定的三种基本控制结构是（见图）@##pic1.png$$@', '输入、处理、输出', '顺序、选择、循环', '树形、网形、环形', '主程序、子程序、函数', 'B', '结构化程序设计只使用顺序、选择和循环三种基本控制结构。', 1, 6);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (7, '有以下程序
#include <stdio.h>
main()
{ int i, s=0;
  for(i=1; i<=5; i++) s+=i;
  printf("%d\n", s);
}
程序运行后的输出结果是', '10', '15', '5', '6', 'B', '循环把1到5累加到s中，1+2+3+4+5=15。', 2, 1);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (8, '设有定义 int x=5, *p=&x; 则以下表达式中值为5的是', 'p', '&p', '*p', '&x', 'C', 'p中存放的是x的地址，*p表示p所指向的变量x，其值为5。', 2, 2);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (9, '以下关于函数的叙述中正确的是', '函数可以嵌套定义', '函数可以嵌套调用', '函数必须有返回值', 'main函数必须放在程序的开头', 'B', 'C语言中函数不能嵌套定义，但可以嵌套调用；void函数没有返回值；main函数可以放在程序的任何位置。', 2, 3);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (10, '有以下程序
#include <stdio.h>
main()
{ int x=3;
  if(x>2) printf("yes\n");
  else printf("no\n");
}
程序运行后的输出结果是', 'yes', 'no', 'yesno', '没有输出', 'A', 'x的值为3，条件x>2成立，执行if后的语句，输出yes。', 2, 4);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (11, '有以下程序
#include <stdio.h>
main()
{ char s[]="hello";
  printf("%d\n", sizeof(s));
}
程序运行后的输出结果是', '5', '6', '7', '4', 'B', '字符串"hello"有5个字符，另有结束符''\0''，数组s共占6个字节。', 2, 5);
INSERT INTO selectTable (idx, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, jieXi, class, id) VALUES (12, '以下能以只读方式打开文本文件a.txt的语句是', 'fp=fopen("a.txt","r");', 'fp=fopen("a.txt","w");', 'fp=fopen("a.txt","a");', 'fp=fopen("a.txt","wb");', 'A', '"r"为只读方式打开文本文件；"w"为写方式，"a"为追加方式，"wb"为写方式打开二进制文件。', 2, 6);
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 1, '给定程序中，函数fun的功能是：计算1+2+…+n的值并返回。请在下划线处填入正确的内容。
#include <stdio.h>
int fun(int n)
{ int i, s=0;
  for(i=1; i<=n; i++)
    s=s+___1___;
  return s;
}
main()
{ printf("%d\n", fun(10));
}', '【1】i
循环中把每个i累加到s中，fun(10)的值为55。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 1, '给定程序中，函数fun的功能是：求n的阶乘。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
long fun(int n)
{ long f;
/**********found**********/
  f=0;
  while(n>1) { f=f*n; n--; }
  return f;
}
main()
{ printf("%ld\n", fun(5));
}', 'f=0; 应改为 f=1;
累乘的初值必须为1，否则结果始终为0。fun(5)的值为120。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 1, '请编写函数fun，它的功能是：求出数组a中n个整数的最大值并返回。请勿改动main函数。
#include <stdio.h>
int fun(int a[], int n)
{
}
main()
{ int a[5]={3,9,2,7,5};
  printf("max=%d\n", fun(a,5));
}', 'int fun(int a[], int n)
{ int i, max=a[0];
  for(i=1; i<n; i++)
    if(a[i]>max) max=a[i];
  return max;
}
先以a[0]为最大值，再依次与其余元素比较。输出max=9。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 2, '给定程序中，函数fun的功能是：统计字符串s的长度。请在下划线处填入正确的内容。
#include <stdio.h>
int fun(char *s)
{ int n=0;
  while(*s!=___1___)
  { n++; s++; }
  return n;
}
main()
{ printf("%d\n", fun("hello"));
}', '【1】''\0''
字符串以''\0''结束，遇到结束符时停止计数，结果为5。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 2, '给定程序中，函数fun的功能是：交换两个变量的值。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
void fun(int *a, int *b)
{ int t;
/**********found**********/
  t=a; *a=*b; *b=t;
}
main()
{ int x=1, y=2;
  fun(&x, &y);
  printf("%d %d\n", x, y);
}', 't=a; 应改为 t=*a;
a是指针，要保存的是它所指向的值。输出2 1。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 2, '请编写函数fun，它的功能是：判断整数m是否为素数，是则返回1，否则返回0。请勿改动main函数。
#include <stdio.h>
int fun(int m)
{
}
main()
{ printf("%d %d\n", fun(7), fun(9));
}', 'int fun(int m)
{ int i;
  if(m<2) return 0;
  for(i=2; i<m; i++)
    if(m%i==0) return 0;
  return 1;
}
输出1 0。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 3, '给定程序中，函数fun的功能是：求斐波那契数列的第n项（第1、2项均为1）。请在下划线处填入正确的内容。
#include <stdio.h>
int fun(int n)
{ int a=1, b=1, c, i;
  for(i=3; i<=n; i++)
  { c=a+b; a=b; b=___1___; }
  return b;
}
main()
{ printf("%d\n", fun(10));
}', '【1】c
每求出新的一项c，a、b依次后移。fun(10)的值为55。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 3, '给定程序中，函数fun的功能是：求n个成绩的平均值。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
double fun(int s[], int n)
{ int i; double sum=0;
  for(i=0; i<n; i++) sum+=s[i];
/**********found**********/
  return sum*n;
}
main()
{ int s[3]={70,80,90};
  printf("%f\n", fun(s,3));
}', 'return sum*n; 应改为 return sum/n;
平均值等于总和除以个数。输出80.000000。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 3, '请编写函数fun，它的功能是：将字符串s逆序存放。请勿改动main函数。
#include <stdio.h>
#include <string.h>
void fun(char *s)
{
}
main()
{ char s[20]="abcde";
  fun(s);
  printf("%s\n", s);
}', 'void fun(char *s)
{ int i, n=strlen(s); char t;
  for(i=0; i<n/2; i++)
  { t=s[i]; s[i]=s[n-1-i]; s[n-1-i]=t; }
}
首尾对应的字符互换。输出edcba。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 4, '给定程序中，函数fun的功能是：统计字符串中小写字母的个数。请在下划线处填入正确的内容。
#include <stdio.h>
int fun(char *s)
{ int n=0;
  for(; *s; s++)
    if(*s>=''a'' && *s<=___1___) n++;
  return n;
}
main()
{ printf("%d\n", fun("Hello C"));
}', '【1】''z''
小写字母的范围是''a''到''z''。"Hello C"中有4个小写字母。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 4, '给定程序的功能是：求1到100之间所有偶数之和。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
main()
{ int i, s=0;
/**********found**********/
  for(i=1; i<=100; i+=2)
    s+=i;
  printf("%d\n", s);
}', 'i=1 应改为 i=2
从2开始每次加2才是偶数。输出2550。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 4, '请编写函数fun，它的功能是：求两个正整数的最大公约数。请勿改动main函数。
#include <stdio.h>
int fun(int a, int b)
{
}
main()
{ printf("%d\n", fun(12, 18));
}', 'int fun(int a, int b)
{ int r;
  while(b!=0)
  { r=a%b; a=b; b=r; }
  return a;
}
辗转相除法。输出6。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 5, '给定程序中，函数fun的功能是：把数组a中的n个元素逆序存放。请在下划线处填入正确的内容。
#include <stdio.h>
void fun(int a[], int n)
{ int i, t;
  for(i=0; i<n/2; i++)
  { t=a[i]; a[i]=a[___1___]; a[n-1-i]=t; }
}
main()
{ int a[4]={1,2,3,4}, i;
  fun(a, 4);
  for(i=0; i<4; i++) printf("%d ", a[i]);
}', '【1】n-1-i
第i个元素与倒数第i个元素交换。输出4 3 2 1。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 5, '给定程序中，函数fun的功能是：统计字符串中数字字符的个数。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
int fun(char *s)
{ int n=0;
  while(*s)
  { if(*s>=''0'' && *s<=''9'') n++;
/**********found**********/
    s--;
  }
  return n;
}
main()
{ printf("%d\n", fun("a1b22c"));
}', 's--; 应改为 s++;
指针应向后移动。输出3。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 5, '请编写函数fun，它的功能是：计算1+1/2+1/3+…+1/n。请勿改动main函数。
#include <stdio.h>
double fun(int n)
{
}
main()
{ printf("%f\n", fun(3));
}', 'double fun(int n)
{ int i; double s=0;
  for(i=1; i<=n; i++) s+=1.0/i;
  return s;
}
要写1.0/i，否则整数相除的结果为0。输出1.833333。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 6, '给定程序中，函数fun的功能是：用冒泡法把n个整数按升序排列。请在下划线处填入正确的内容。
#include <stdio.h>
void fun(int a[], int n)
{ int i, j, t;
  for(i=0; i<n-1; i++)
    for(j=0; j<n-1-i; j++)
      if(a[j]>a[j+1])
      { t=a[j]; a[j]=a[j+1]; a[j+1]=___1___; }
}
main()
{ int a[5]={5,3,4,1,2}, i;
  fun(a, 5);
  for(i=0; i<5; i++) printf("%d ", a[i]);
}', '【1】t
借助t交换相邻的两个数。输出1 2 3 4 5。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 6, '给定程序的功能是：求3×3矩阵主对角线元素之和。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
main()
{ int a[3][3]={{1,2,3},{4,5,6},{7,8,9}}, i, s=0;
/**********found**********/
  for(i=0; i<3; i++) s+=a[i][0];
  printf("%d\n", s);
}', 'a[i][0] 应改为 a[i][i]
主对角线元素的行号与列号相同。输出15。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 6, '请编写函数fun，它的功能是：统计字符串s中单词的个数，单词之间用空格分隔。请勿改动main函数。
#include <stdio.h>
int fun(char *s)
{
}
main()
{ printf("%d\n", fun("I love C"));
}', 'int fun(char *s)
{ int n=0, in=0;
  for(; *s; s++)
    if(*s=='' '') in=0;
    else if(in==0) { in=1; n++; }
  return n;
}
in表示当前是否处在单词中。输出3。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 7, '给定程序中，函数fun的功能是：求1到n之间能被3整除的数之和。请在下划线处填入正确的内容。
#include <stdio.h>
int fun(int n)
{ int i, s=0;
  for(i=1; i<=n; i++)
    if(i%3==___1___) s+=i;
  return s;
}
main()
{ printf("%d\n", fun(10));
}', '【1】0
能被3整除即余数为0，3+6+9=18。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 7, '给定程序中，函数fun的功能是：把字符串s复制到t中。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
void fun(char *t, char *s)
{ while(*s)
  { *t=*s; t++; s++; }
/**********found**********/
  *t=''0'';
}
main()
{ char a[20];
  fun(a, "copy");
  printf("%s\n", a);
}', '*t=''0''; 应改为 *t=''\0'';
复制结束后要加上字符串结束符。输出copy。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 7, '请编写函数fun，它的功能是：求正整数m的各位数字之和。请勿改动main函数。
#include <stdio.h>
int fun(int m)
{
}
main()
{ printf("%d\n", fun(1234));
}', 'int fun(int m)
{ int s=0;
  while(m>0) { s+=m%10; m/=10; }
  return s;
}
输出10。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 8, '给定程序中，函数fun的功能是：返回成绩最高的学生的下标。请在下划线处填入正确的内容。
#include <stdio.h>
struct student { char name[10]; int score; };
int fun(struct student s[], int n)
{ int i, k=0;
  for(i=1; i<n; i++)
    if(s[i].score>s[k].___1___) k=i;
  return k;
}
main()
{ struct student s[3]={{"Li",80},{"Wang",95},{"Zhao",70}};
  printf("%s\n", s[fun(s,3)].name);
}', '【1】score
比较成绩，k记录最高分的下标。输出Wang。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 8, '给定程序中，函数fun的功能是：求2的n次方。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
long fun(int n)
{ long p=1; int i;
/**********found**********/
  for(i=1; i<n; i++) p*=2;
  return p;
}
main()
{ printf("%ld\n", fun(10));
}', 'i<n 应改为 i<=n
需要乘n次2。输出1024。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 8, '请编写函数fun，它的功能是：把字符串中的小写字母转换为大写字母，其他字符不变。请勿改动main函数。
#include <stdio.h>
void fun(char *s)
{
}
main()
{ char s[20]="abC1d";
  fun(s);
  printf("%s\n", s);
}', 'void fun(char *s)
{ for(; *s; s++)
    if(*s>=''a'' && *s<=''z'') *s=*s-32;
}
小写字母的ASCII码比对应的大写字母大32。输出ABC1D。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 9, '给定程序的功能是：把整数100写入文本文件out.txt。请在下划线处填入正确的内容。
#include <stdio.h>
main()
{ FILE *fp;
  fp=fopen("out.txt", ___1___);
  fprintf(fp, "%d\n", 100);
  fclose(fp);
}', '【1】"w"
以写方式打开文本文件，文件不存在时自动建立。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 9, '给定程序中，函数fun的功能是：判断y年是否为闰年，是则返回1，否则返回0。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
int fun(int y)
{
/**********found**********/
  if(y%4==0 && y%100!=0 || y%40==0) return 1;
  return 0;
}
main()
{ printf("%d\n", fun(2000));
}', 'y%40==0 应改为 y%400==0
能被4整除但不能被100整除，或者能被400整除的年份是闰年。输出1。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 9, '请编写函数fun，它的功能是：求数组a中所有偶数元素之和。请勿改动main函数。
#include <stdio.h>
int fun(int a[], int n)
{
}
main()
{ int a[6]={1,2,3,4,5,6};
  printf("%d\n", fun(a,6));
}', 'int fun(int a[], int n)
{ int i, s=0;
  for(i=0; i<n; i++)
    if(a[i]%2==0) s+=a[i];
  return s;
}
输出12。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 10, '给定程序中，函数fun的功能是：用递归方法求n的阶乘。请在下划线处填入正确的内容。
#include <stdio.h>
long fun(int n)
{ if(n<=1) return 1;
  return n*fun(___1___);
}
main()
{ printf("%ld\n", fun(5));
}', '【1】n-1
n!=n×(n-1)!。输出120。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 10, '给定程序中，函数fun的功能是：统计数组中大于平均值的元素个数。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
int fun(int a[], int n)
{ int i, k=0; double av=0;
  for(i=0; i<n; i++) av+=a[i];
  av/=n;
  for(i=0; i<n; i++)
/**********found**********/
    if(a[i]<av) k++;
  return k;
}
main()
{ int a[5]={1,2,3,4,10};
  printf("%d\n", fun(a,5));
}', 'a[i]<av 应改为 a[i]>av
平均值为4，大于4的只有10。输出1。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 10, '请编写函数fun，它的功能是：统计字符c在字符串s中出现的次数。请勿改动main函数。
#include <stdio.h>
int fun(char *s, char c)
{
}
main()
{ printf("%d\n", fun("banana", ''a''));
}', 'int fun(char *s, char c)
{ int n=0;
  for(; *s; s++)
    if(*s==c) n++;
  return n;
}
输出3。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 11, '给定程序中，函数fun的功能是：求链表中各结点数据之和。请在下划线处填入正确的内容。
#include <stdio.h>
struct node { int data; struct node *next; };
int fun(struct node *h)
{ int s=0;
  while(h!=NULL)
  { s+=h->data; h=___1___; }
  return s;
}
main()
{ struct node c={3,NULL}, b={2,&c}, a={1,&b};
  printf("%d\n", fun(&a));
}', '【1】h->next
沿next指针依次访问各结点。输出6。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 11, '给定程序中，函数fun的功能是：返回数组中最小元素的下标。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
int fun(int a[], int n)
{ int i, k=0;
  for(i=1; i<n; i++)
/**********found**********/
    if(a[i]<a[k]) k=a[i];
  return k;
}
main()
{ int a[4]={5,2,8,1};
  printf("%d\n", fun(a,4));
}', 'k=a[i]; 应改为 k=i;
k记录的是下标而不是元素的值。输出3。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 11, '请编写函数fun，它的功能是：把字符串t连接到字符串s的后面，不得使用strcat函数。请勿改动main函数。
#include <stdio.h>
void fun(char *s, char *t)
{
}
main()
{ char s[20]="abc";
  fun(s, "def");
  printf("%s\n", s);
}', 'void fun(char *s, char *t)
{ while(*s) s++;
  while(*t) { *s=*t; s++; t++; }
  *s=''\0'';
}
先找到s的结尾，再逐个复制t的字符。输出abcdef。');
INSERT INTO oprator (class, id, content, dajx) VALUES (1, 12, '给定程序的功能是：输出所有的水仙花数。请在下划线处填入正确的内容。
#include <stdio.h>
main()
{ int n, a, b, c;
  for(n=100; n<1000; n++)
  { a=n/100; b=n/10%10; c=___1___;
    if(a*a*a+b*b*b+c*c*c==n) printf("%d ", n);
  }
}', '【1】n%10
c为个位数字。输出153 370 371 407。');
INSERT INTO oprator (class, id, content, dajx) VALUES (2, 12, '给定程序中，函数fun的功能是：计算1-1/2+1/3-1/4+…的前n项之和。程序中标有found的下一行有一处错误，请改正。
#include <stdio.h>
double fun(int n)
{ int i, sign=1; double s=0;
  for(i=1; i<=n; i++)
  {
/**********found**********/
    s+=sign/i;
    sign=-sign;
  }
  return s;
}
main()
{ printf("%f\n", fun(4));
}', 's+=sign/i; 应改为 s+=1.0*sign/i;
整数相除会舍去小数部分。输出0.583333。');
INSERT INTO oprator (class, id, content, dajx) VALUES (3, 12, '请编写函数fun，它的功能是：判断字符串是否为回文，是则返回1，否则返回0。请勿改动main函数。
#include <stdio.h>
#include <string.h>
int fun(char *s)
{
}
main()
{ printf("%d %d\n", fun("level"), fun("hello"));
}', 'int fun(char *s)
{ int i, n=strlen(s);
  for(i=0; i<n/2; i++)
    if(s[i]!=s[n-1-i]) return 0;
  return 1;
}
首尾对应字符逐一比较。输出1 0。');
